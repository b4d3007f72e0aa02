/*
 * Pairs a topic id with a taxonomy version and a model version.
 */
package app.topics

data class TopicEntry(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)
