/*
 * Declares TaskListAdapter as a class with no supertype and no members.
 */
package com.client.remindme.Adapter

class TaskListAdapter
