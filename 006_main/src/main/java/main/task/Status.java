/*
 * Stages of a grade sync, stored by name in the task file's status field.
 */
package main.task;

public enum Status {
	Created, Started, Polling, Downloading, Parsing, Saving, Complete, Error;
}
