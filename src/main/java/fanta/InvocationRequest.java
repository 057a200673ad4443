package fanta;

/**
 * A request to invoke a method, as checked by {@link ClassFilter#acceptsRequest}.
 */
public class InvocationRequest {
}
