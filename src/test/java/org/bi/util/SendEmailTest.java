/*
 * Sends mail through SendEmail to an in-process GreenMail SMTP server on a free loopback port,
 * then checks what arrives. Each test gets a fresh server, a registered sender account and a temp
 * attachment. The chosen port reaches SendEmail through the mail.smtp.port system property.
 * tearDown clears that property along with host and auth, so no setting carries into later tests.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;
import org.bi.bace.EmailBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SendEmailTest {
	private GreenMail mail;
	private File affix;

	@Before
	public void setUp() throws Exception {
		// Port 0 with dynamicPort lets GreenMail pick a free port, which is read back and
		// published as a property once the server has started.
		mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		// Registers the account that bean("secret") logs in with; refused() passes another
		// password for the same login.
		mail.setUser("sender@localhost", "sender", "secret");
		mail.start();
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		affix = File.createTempFile("affix", ".txt");
		Files.write(affix.toPath(), "attached".getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		mail.stop();
		affix.delete();
		for (String key : new String[] { "mail.smtp.host", "mail.smtp.port", "mail.smtp.auth" })
			System.clearProperty(key);
	}

	private EmailBean bean(String pwd) {
		EmailBean b = new EmailBean();
		b.setEmailSmpt("127.0.0.1");
		b.setFromAddress("sender@localhost");
		b.setSendLoginName("sender");
		b.setSendLoginPwd(pwd);
		b.setSendToAddress("to@localhost");
		b.setCopyToAddress("cc@localhost");
		b.setEmailSubject("月报");
		b.setEmailBody("<b>你好</b>");
		b.setFileAffixPath(affix.getPath());
		b.setFileAffixName("报表.txt");
		return b;
	}

	@Test
	public void sendEmail() throws Exception {
		assertTrue(SendEmail.sendEmail(bean("secret")));
		// Two deliveries are expected, one to the To address and one to the Cc address, and each
		// is then counted in its own inbox.
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		for (String to : new String[] { "to@localhost", "cc@localhost" })
			assertEquals(1, mail.getManagers().getImapHostManager()
					.getInbox(mail.getUserManager().getUserByEmail(to)).getMessageCount());
		MimeMessage msg = mail.getReceivedMessages()[0];
		assertEquals("月报", msg.getSubject());
		MimeMultipart mp = (MimeMultipart) msg.getContent();
		assertTrue(mp.getBodyPart(0).isMimeType("text/html"));
		assertTrue(((String) mp.getBodyPart(0).getContent()).contains("<b>你好</b>"));
		// The Chinese attachment name arrives MIME-encoded, so it is decoded before the
		// comparison.
		assertEquals("报表.txt", MimeUtility.decodeText(mp.getBodyPart(1).getFileName()));
		assertEquals("attached", IOUtils.toString(mp.getBodyPart(1).getInputStream(), "UTF-8"));
	}

	@Test
	public void refused() throws Exception {
		assertFalse(SendEmail.sendEmail(bean("wrong")));
		// A failed login must leave no message delivered at all.
		assertEquals(0, mail.getReceivedMessages().length);
	}
}
