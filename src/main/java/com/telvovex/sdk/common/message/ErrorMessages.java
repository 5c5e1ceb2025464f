/*
 * Maps integer result codes to Chinese user-facing messages held in a static SparseArray, which is
 * filled once when the class loads. getErrorMessage looks up a code and falls back to a generic
 * server-busy message for any code missing from the table. Several codes share one text; for
 * example 1304, 1406, 1144 and 10030 all report a wrong verification code.
 */
package com.telvovex.sdk.common.message;

import android.util.SparseArray;

public final class ErrorMessages {

    /**
     * Filled only by the static block below, and only read afterwards by getErrorMessage.
     */
    private static SparseArray<String> messages = new SparseArray<String>();

    static {
        messages.put(1006,"连接服务器失败，请稍后重试！");
        messages.put(1004,"正在初始化中！");
        messages.put(1005,"初始化成功！");
        messages.put(1103,"由于网络或其他原因，初始化异常！");
        messages.put(1115,"用户名或密码输入错误！");
        messages.put(1116,"登录取消！");
        messages.put(1117,"输入密码错误次数已经超过上限，请稍后试！");
        messages.put(1112,"自动登录失败！");
        // Code 0 maps to the auto-login success text, so a caller passing 0 gets that message
        // rather than the fallback.
        messages.put(0,"自动登录成功！");
        //100906 验证码输入错误次数已超过限制，请稍后再试！
        messages.put(100906,"验证码输入错误次数已超过限制，请稍后再试！");

        messages.put(1301,"输入的手机号已注册！");
        messages.put(1304,"验证码输入错误，请重新输入！");
        messages.put(1305,"输入的验证码已过期，请重新输入！");
        messages.put(1403,"输入的手机号未注册账号！");
        messages.put(1406,"验证码输入错误，请重新输入！");
        messages.put(1407,"输入的验证码已过期，请重新输入！");
        messages.put(1452,"发送的验证短信次数已超过当日限制！");
        messages.put(1131,"获取用户信息失败！");
        messages.put(1142,"输入的手机号已被其他账号绑定！");
        messages.put(1143,"输入的验证码已过期，请重新输入！");
        messages.put(1144,"验证码输入错误，请重新输入！");
        messages.put(1145,"消费前需绑定手机号！");

        messages.put(1510,"消费金额格式输入错误！");
        messages.put(10030,"验证码输入错误，请重新输入！");
        messages.put(10031,"输入的验证码已过期，请重新发送！");
        messages.put(10036,"验证码输入错误次数已超过限制，请稍后再试！");
        messages.put(10004,"距离上次登录时间过长，请重新登录！");
        messages.put(10010,"钱包余额不足，消费前请先充值！");
        messages.put(10028,"订单已经提交，请勿重复操作！");
        //1615 充值操作异常，请稍后再试！
        messages.put(1615,"充值操作异常，请稍后再试！");
        //1613 正在充值中，请稍后！
        messages.put(1613,"正在充值中，请稍后！");
        //1608 充值操作失败！
        messages.put(1608,"充值操作失败！");
        //1614 充值成功！
        messages.put(1614,"充值成功！");
        //1612 充值取消！
        messages.put(1612,"充值取消！");
        //1604 充值取消！
        messages.put(1604,"充值取消！");
        //1002 请求时间过长，请稍后再试！
        messages.put(1002,"请求时间过长，请稍后再试！");
        //1008 访问数据不存在，请稍后再试！
        messages.put(1008,"访问数据不存在，请稍后再试！");
        //1003 由于网络或其他原因，初始化异常！
        messages.put(1003,"由于网络或其他原因，初始化异常！");
        //1001 当前网络不可用，请检查您的网络！
        messages.put(1001,"当前网络不可用，请检查您的网络！");


    }

    public static String getErrorMessage(int code) {
        String message = messages.get(code);
        // SparseArray.get returns null for an absent key, which selects the fallback; for example,
        // getErrorMessage(5) yields the server-busy text because 5 has no entry.
        return message == null ? "服务器繁忙，请稍后再试！" : message;
    }

}
