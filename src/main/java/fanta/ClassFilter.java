package fanta;

/**
 * Filter applied to classes and to invocation requests.
 */
public interface ClassFilter {

	/**
	 * Checks a class against this filter
	 * @param clazz class to check
	 * @return the filter result for the class
	 */
	boolean acceptsClass(Class<?> clazz);

	/**
	 * Checks an invocation request against this filter
	 * @param request invocation request
	 * @return the filter result for the request
	 */
	boolean acceptsRequest(InvocationRequest request);

}
