/*
 * The three phases a CourseListState can report; only FAILED comes with a message.
 */
package model;

public enum LoadState {
    LOADING, SUCCESS, FAILED
}
