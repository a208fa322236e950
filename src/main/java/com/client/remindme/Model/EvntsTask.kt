/*
 * Declares EvntsTask as a class with no supertype and no members.
 */
package com.client.remindme.Model

class EvntsTask
