package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x graph user (sign-in service).
 */
public interface GraphUser extends GraphObject {
}
