package com.xp.xprinting.bean;

/*
*   Functions:  注册返回的用户信息，与登录返回的相同
*/
public class RegisterJava extends LoginRegister {
}
