/*
 * Body encodings for a request: text, JSON, form fields, or MULTI_FROM multipart.
 */
package galsazo.reverse;

public enum MediaType {
	TEXT, JSON, FORM, MULTI_FROM
}
