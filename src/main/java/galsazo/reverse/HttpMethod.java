/*
 * The two request methods a RequestHolder can carry.
 */
package galsazo.reverse;

public enum HttpMethod {
	GET, POST
}
