/*
 * Static configuration for the SDK's UI, all set once in the static initializer: four activity
 * class names, a list of payment package name prefixes, an amount range of 1 to 500000, a password
 * length range of 6 to 64, and the user agreement text. The fields are public and non-final, so
 * any code can reassign them at run time.
 */
package com.telvovex.sdk.ui.config;

public final class SdkConstants {
	//activity names
	public static String[] activityNames;
	
	/**
	 * Package name prefixes, not full class names.
	 */
	public static String[] payPackagePrefixes;
	
	/**
	 * Boxed Long, assigned from a long literal through autoboxing. Together with maxAmount it
	 * bounds amounts from 1 to 500000.
	 */
	public static Long minAmount;
	
	public static Long maxAmount;
	
	/**
	 * Together with passwordMaxLength it gives a length range of 6 to 64.
	 */
	public static int passwordMinLength;
	
	public static int passwordMaxLength;

    public static String userAgreement;
	
	static {		
		// Fully qualified class names, in the order given by the inline comments: charge, pay,
		// login, download.
		activityNames = new String[] {
                //充值
                "com.telvovex.sdk.ui.payment.activities.NoxChargeActivity",
                //支付
                "com.telvovex.sdk.ui.payment.activities.NoxPayActivity",
                //登录
                "com.telvovex.sdk.ui.login.activities.NoxLoginActivity",
                //下载
                "com.telvovex.sdk.ui.payment.activities.NoxDownloadActivity"
        };
		payPackagePrefixes = new String[] {"com.iapppay.", "com.alipay.sdk", "com.baidu.android.pay", "com.unionpay.uppay", "com.payeco.android.plugin"};
		
		// The lowercase l suffix makes these long literals, which are then boxed into Long.
		minAmount = 1l;
		maxAmount = 500000l;
		
		passwordMinLength = 6;
		
		passwordMaxLength = 64;

        // One string built by concatenation, with each clause ending in a newline.
        userAgreement = "Lumo——用电脑玩手机游戏\n" +
                "Lumo提供服务的使用者，若您不接受此条款，请勿使用平台提供的服务；一旦使用，表明您已同意以下条款。若您违背以下条款，Lumo有权在您不知情的情况下，禁止您进入Lumo，或采取法律措施。\n" +
                "一、用户在Lumo上发布或产生的信息内容、数据由用户及Lumo共同所有，任何其他组织或个人未经用户本人及Lumo授权同意，不得复制、转载、擅改其内容，如若转载请注明出处。用户不得在Lumo发布含有下列内容的信息：\n" +
                "1）违反国家宪法所规定的基本原则的；\n" +
                "2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "3）损害国家荣誉和利益的；\n" +
                "4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                "5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "8）侮辱或者诽谤他人，侵害他人合法权益的；\n" +
                "9）含有法律、行政法规禁止的其他内容的；\n" +
                "10）其他Lumo认为不适当在此发布的内容，Lumo保留删除和变更上述相关信息的权利。造成用户损失的，用户自行承担。\n" +
                "二、用户应保证提供真实的注册信息，确保信息是正确且完整的，用户相关信息变更时需及时更新相关内容。当由于信息不真实而造成任何损失时，Lumo不承担任何损失责任。\n" +
                "三、请用户保管好自己的账户信息，一旦账号信息丢失或泄露，Lumo不承担任何损失责任。\n" +
                "四、Lumo不能保证提供的服务能够满足用户的所有要求，也不能保证已存在的服务是否会在使用时中断，以及服务的及时性、安全性、准确性也不能保证。\n" +
                "五、用户因违反有关法律、法规或协议规定中的任何条款而给Lumo或任何第三方造成的损失，用户同意承担由此造成的一切损害赔偿责任。\n" +
                "六、在法律允许的范围内，Lumo保留对本协议任何条款的解释权和随时变更的权利。";
	}
}
