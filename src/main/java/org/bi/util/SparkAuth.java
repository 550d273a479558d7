/*
 * Logs this JVM in to a Kerberos-secured Hadoop cluster. It points the JVM at the krb5.conf in a
 * given directory, switches the Hadoop configuration to Kerberos, and logs in with the principal
 * from Constant.AUTH_USERPRINCIPAL and the keytab "user.keytab" in that directory.
 */
package org.bi.util;

import java.io.File;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 
 * <p>标题: SparkAuth.java</p>
 * <p>描述: 安全集群（spark）的kerberos认证</p>
 *
 */
public class SparkAuth {
	private static Logger logger = LogManager.getLogger(SparkAuth.class);

	/**
	 * kerberos认证：使用认证路径下的krb5.conf和“用户名.keytab”，以Constant.AUTH_USERPRINCIPAL为principal登录
	 * @param authPath 认证路径（存放krb5.conf和keytab文件的目录）
	 * @param user 用户名（keytab文件名）
	 * @return 认证成功返回true
	 */
	public boolean intiSpark(String authPath, String user) {
		boolean retVal = false;
		String krb5Conf = authPath + File.separator + "krb5.conf";
		String keytab = authPath + File.separator + user + ".keytab";
		try {
			// The system property is set before the Hadoop configuration and login, so the
			// Kerberos login reads this krb5.conf. It applies to the whole JVM.
			System.setProperty("java.security.krb5.conf", krb5Conf);
			Configuration conf = new Configuration();
			conf.set("hadoop.security.authentication", "kerberos");
			UserGroupInformation.setConfiguration(conf);
			// The user argument only picks the keytab file; the principal always comes from
			// Constant.AUTH_USERPRINCIPAL.
			UserGroupInformation.loginUserFromKeytab(Constant.AUTH_USERPRINCIPAL, keytab);
			logger.info("kerberos认证成功：" + UserGroupInformation.getLoginUser());
			retVal = true;
		} catch (Exception e) {
			// Any failure is logged with the principal and keytab path, and the method returns
			// false instead of throwing.
			logger.error("kerberos认证失败，principal：" + Constant.AUTH_USERPRINCIPAL + "，keytab：" + keytab, e);
		}
		return retVal;
	}
}
