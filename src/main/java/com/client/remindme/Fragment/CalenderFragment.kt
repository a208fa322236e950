/*
 * Declares CalenderFragment as a class with no supertype and no members.
 */
package com.client.remindme.Fragment

class CalenderFragment
