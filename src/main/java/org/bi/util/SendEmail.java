/*
 * Builds and sends one HTML e-mail over SMTP with optional copy recipients and at most one
 * attachment. The static sendEmail entry point creates an instance for the given SMTP host, which
 * fills a private Properties object and then creates the session, the MimeMessage and an empty
 * Multipart. It then sets subject, body, recipients, sender and attachment in turn, and returns
 * false at the first step that fails. Body and attachment parts collect in the Multipart and are
 * only set on the message in sendEmailOut, which opens an SMTP transport with the stored user name
 * and password.
 */
package org.bi.util;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.EmailBean;

/**
 * 封装邮件发送类
 *
 */
public class SendEmail {
	private static Logger logger = LogManager.getLogger(SendEmail.class);
	private MimeMessage mimeMsg = null; // Mime邮件对象
	private Session session = null; // 邮件会话对象
	private Properties props = null; // 邮件属性（以系统属性为默认值）
	private String username = ""; // smtp认证用户名和密码
	private String password = "";
	private Multipart mp = null; // Multipart对象,邮件内容,标题,附件等内容均添加到其中后再生成MimeMessage对象
	
	
	/**
	 * setSmtpHost has to run first because createMimeMessage builds the session from props, which
	 * setSmtpHost is the first to fill.
	 */
	private SendEmail(String smtp) {
		setSmtpHost(smtp); // 设置邮件smtp
		createMimeMessage(); // 创建mime类型邮件
	}
	
	/**
	 * 设置邮件主机smtp
	 */
	private void setSmtpHost(String smtpHost) {
		logger.info("设置邮件属性：mail.smtp.host =  " + smtpHost);
		if (props == null)
			props = new Properties(System.getProperties()); // 本次发送自用的属性对象，不改动系统属性
		props.put("mail.smtp.host", smtpHost); // 设置邮件属性
	}

	/**
	 * 创建邮件会话对象和邮件对象
	 */
	private boolean createMimeMessage() {
		try {
			session = Session.getDefaultInstance(props, null); // 获得邮件会话对象
		} catch (Exception e) {
			logger.error(" 获取邮件会话对象时发生错误！ " + e);
			return false;
		}

		try {
			mimeMsg = new MimeMessage(session); // 创建MIME邮件对象
			mp = new MimeMultipart();
			return true;
		} catch (Exception e) {
			logger.error(" 创建MIME邮件对象失败！ " + e);
			return false;
		}
	}

	/**
	 * 设置smtp是否需要身份验证
	 */
	private void setNeedAuth(boolean need) {
		logger.info(" 设置smtp身份认证：mail.smtp.auth =  " + need);
		if (props == null)
			props = new Properties(System.getProperties());
		if (need) {
			props.put("mail.smtp.auth", "true");
		} else {
			props.put("mail.smtp.auth", "false");
		}
	}
	
	/**
	 * 设置用户名和密码
	 */
	private void setNamePass(String name, String pass) {
		username = name;
		password = pass;
	}

	
	/**
	 * 设置邮件主题
	 */
	private boolean setSubject(String emailSubject) {
		try {
			mimeMsg.setSubject(emailSubject);
			return true;
		} catch (Exception e) {
			logger.error(" 设置邮件主题发生错误！ ");
			return false;
		}
	}

	/**
	 * 添加邮件正文内容
	 */
	private boolean setBody(String emailBody) {
		try {
			BodyPart bp = new MimeBodyPart();
			// The caller's text is prefixed with an HTML meta tag declaring GB2312 and given a
			// text/html GB2312 content type, so markup such as <br> in the body renders as HTML.
			bp.setContent("<meta http-equiv=Content-Type content=text/html; charset=gb2312> " + emailBody,
					" text/html;charset=GB2312");
			mp.addBodyPart(bp);
			return true;
		} catch (Exception e) {
			logger.error(" 设置邮件正文时发生错误！ " + e);
			return false;
		}
	}

	/**
	 * 添加邮件附件
	 */
	private boolean addFileAffix(String filePath, String fileName) {
		try {
			BodyPart bp = new MimeBodyPart();
			FileDataSource fileds = new FileDataSource(filePath);
			bp.setDataHandler(new DataHandler(fileds));
			// The displayed name is encoded as a MIME encoded word in GBK with Base64 ("B"), so
			// non-ASCII names fit in the header; the content itself is read from filePath, and
			// fileName only sets the name shown.
			bp.setFileName(MimeUtility.encodeText(fileName, "GBK", "B"));
			mp.addBodyPart(bp);
			return true;
		} catch (Exception e) {
			logger.error("增加邮件附件： " + fileName + "时发生错误。", e);
			return false;
		}
	}

	/**
	 * 设置发信人地址
	 */
	private boolean setFrom(String from) {
		try {
			mimeMsg.setFrom(new InternetAddress(from)); // 设置发信人
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * 添加收信人
	 */
	private boolean setTo(String to) {
		if (to == null)
			return false;
		try {
			// InternetAddress.parse accepts a comma-separated list, so one string can hold several
			// recipients; an address that cannot be parsed throws and is reported as false.
			mimeMsg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 添加抄送人
	 */
	private boolean setCopyTo(String copyto) {
		if (copyto == null)
			return false;
		try {
			mimeMsg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(copyto));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 发送邮件
	 */
	private boolean sendEmailOut() {
        boolean sendSucc = false;
        Transport transport = null;
		try {
			// The Multipart is attached only here, after every part has been added, and
			// saveChanges updates the headers to match that content before sending.
			mimeMsg.setContent(mp);
			 mimeMsg.saveChanges();
			logger.info("开始发送邮件！");
			// A separate Session is built from props for sending; the host from setSmtpHost and
			// the credentials from setNamePass are passed to connect explicitly.
			Session mailSession = Session.getInstance(props, null);
			transport = mailSession.getTransport("smtp");
			transport.connect((String) props.get("mail.smtp.host"), username, password);
			// Recipients are read back from the message, so both the TO and the CC addresses set
			// earlier receive it.
			transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients());
			logger.info("发送邮件成功！");
			transport.close();
			sendSucc = true;
		} catch (Exception e) {
			logger.error("邮件发送失败：", e);
		}finally{
			// This close also covers the path where sending threw before the close above; an error
			// while closing is only logged and does not change the result.
			if (null != transport) {
				try {
					transport.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
		}
		return sendSucc;
	}

	/**
	 * 调用sendout方法完成发送邮件
	 */
	public static boolean sendEmail(EmailBean emailBean) {
		
		logger.info("邮件服务器的smtp地址："+emailBean.getEmailSmpt());
		SendEmail themail = new SendEmail(emailBean.getEmailSmpt());
		// sendEmail always switches authentication on before building the message, so the login
		// name and password stored later are used by connect.
		themail.setNeedAuth(true); // 需要邮件服务器做身份验证
		
		// 设置邮件主题
		if (!themail.setSubject(emailBean.getEmailSubject())){
			logger.error("设置邮件标题发生错误！标题为："+emailBean.getEmailSubject());
			return false;
		}
		
		// 设置邮件内容
		if (!themail.setBody(emailBean.getEmailBody())){
			logger.error("设置邮件内容发生错误！内容为："+emailBean.getEmailBody());
			return false;
		}
		
		// 设置邮件收件人
		if (!themail.setTo(emailBean.getSendToAddress())){
			logger.error("设置收件人邮箱发生错误！收件人邮箱："+emailBean.getSendToAddress());
			return false;
		}
		
		// 设置邮件抄送人
		if (StringTools.isNotEmpty(emailBean.getCopyToAddress())
			&& ! themail.setCopyTo(emailBean.getCopyToAddress())){
			logger.error("设置抄送人邮箱发生错误！抄送人邮箱："+emailBean.getCopyToAddress());
			return false;
		}
						
		// 设置邮件发件人
		if (!themail.setFrom(emailBean.getFromAddress())){
			logger.error("设置发件人邮箱发生错误！发件人邮箱："+emailBean.getFromAddress());
			return false;
		}
		
		// 添加邮件附件
		if (StringTools.isNotEmpty(emailBean.getFileAffixPath())
			&& ! themail.addFileAffix(emailBean.getFileAffixPath(), emailBean.getFileAffixName())){
			logger.error("设置附件发生错误，附件地址："+emailBean.getFileAffixPath());
			return false;
		}
		
		// 设置邮件登录用户名，密码
		themail.setNamePass(emailBean.getSendLoginName(), emailBean.getSendLoginPwd());
		
		// 发送邮件
		if (!themail.sendEmailOut()){
			return false;
		}
		
		return true;
	}

	
	/**
	 * Manual test entry that fills a bean with a subject and an HTML body and prints whether
	 * sendEmail returned true.
	 */
	public static void main(String[] args) {
		
		EmailBean emailBean = new EmailBean();
		emailBean.setEmailSmpt("");
		emailBean.setFromAddress("");
		emailBean.setSendLoginName("");
		emailBean.setSendLoginPwd("");
		
		emailBean.setSendToAddress("");
		emailBean.setEmailSubject("测试发送邮件");
		emailBean.setEmailBody("李明：<br>您好！<br>这是一份系统发送的测试邮件！");
		
		boolean sendSucc = SendEmail.sendEmail(emailBean);
		System.out.println("发送状态："+sendSucc);
	}

	
}
