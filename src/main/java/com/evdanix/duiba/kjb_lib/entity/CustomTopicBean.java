/*
 * Holder for a list of topics, filled through its setter.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;
import java.util.List;

/** The topics of one banner. */
public class CustomTopicBean implements Serializable {
	private List<Topic> topics;

	public List<Topic> getTopics() { return topics; }
	public void setTopics(List<Topic> topics) { this.topics = topics; }
}
