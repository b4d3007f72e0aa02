/*
 * Carries the ads SDK name that a topics request is made for.
 */
package app.topics

data class TopicsRequest(val adsSdkName: String)
