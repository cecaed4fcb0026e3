package com.misabex.n9amc.model;

/**
 * Stands for the users table's login record. LoginValidate.deleteLoginData only creates one
 * before clearing that table, so it carries no data.
 */
public class Login {
}
