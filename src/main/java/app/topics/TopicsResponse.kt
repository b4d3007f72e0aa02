/*
 * Wraps the list of topic entries that a topics response returns.
 */
package app.topics

data class TopicsResponse(val topics: List<TopicEntry>)
