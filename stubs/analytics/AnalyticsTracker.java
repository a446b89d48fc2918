/*
 * Stand-in for the 2D engine's vertex buffer manager (see README). Every drawable entity is made with
 * it; this engine draws nothing, so it has no buffers to manage.
 */
package analytics;

public class AnalyticsTracker {
}
