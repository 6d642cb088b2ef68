package com.quabenor.onesell.bean;

/**
 * 角色对象
 * @description 角色
 */
public class TbRole{
}
