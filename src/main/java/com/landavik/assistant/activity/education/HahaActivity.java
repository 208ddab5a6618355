/*
 * Declares a class with no members and no declared superclass.
 */
package com.landavik.assistant.activity.education;

public class HahaActivity{
}
