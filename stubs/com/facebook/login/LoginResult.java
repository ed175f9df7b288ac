// Stand-in for the Facebook SDK's com.facebook.login.LoginResult (what a successful login hands
// to FacebookCallback.onSuccess); the SDK can't be had here. The game reads none of its members.
package com.facebook.login;

/** The result of a successful login. */
public class LoginResult
{
}
