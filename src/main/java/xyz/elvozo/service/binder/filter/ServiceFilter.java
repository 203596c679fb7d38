package xyz.elvozo.service.binder.filter;

import java.util.Objects;
import java.util.function.Predicate;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * An interface used for filtering services by their suppliers. That way, it is
 * possible to filter services of the same type with low computational footprint
 * and without forcing the loading of the service.
 *
 * @see #passes(ServiceSupplier)
 *
 * @param <S> The type of filtered service instances.
 */
@NullMarked
@FunctionalInterface
public interface ServiceFilter<S> {
	
	/**
	 * Evaluates whether the supplier of the service passes through the filter.
	 * This method should return early on the service suppliers, initializing
	 * the service lazy and instantiation fully as only a last resort. To
	 * achieve this, this method supports both the service suppliers and
	 * services loaded separately.
	 *
	 * @param serviceSupplier The service supplier to examine.
	 * @return {@code true} if the service passes, {@code false} otherwise.
	 */
	boolean passes(@Nullable ServiceSupplier<S> serviceSupplier);
	
	/**
	 * Returns a service filter that represents the logical negation of this
	 * filter.
	 *
	 * @return A filter resulted from reversing this filter.
	 */
	default ServiceFilter<S> invert() {
		// Negation is total: a null supplier rejected by this filter passes the inverted one, and
		// an exception from passes propagates unchanged.
		return serviceSupplier -> !passes(serviceSupplier);
	}

	/**
	 * Creates a composed service filter that represents a short-circuiting
	 * logical AND of this filter and another.
	 *
	 * @param otherFilter The filter that will be logically-ANDed with the other
	 *     filter.
	 * @return A filter resulted from combining this filter and {@code
	 *     otherFilter} in logical AND relation.
	 * @throws NullPointerException If the argument is null.
	 * @see ServiceFilters#allOf(ServiceFilter...)
	 * @see ServiceFilters#allOf(Predicate...)
	 */
	default ServiceFilter<S> then(ServiceFilter<S> otherFilter) {
		Objects.requireNonNull(otherFilter, "Service filter must not be null");
		// Short-circuits: otherFilter is never consulted once this filter rejects, so cheaper
		// filters belong first.
		return supplier -> passes(supplier) && otherFilter.passes(supplier);
	}
	
	/**
	 * Creates a composed service filter that represents a short-circuiting
	 * logical OR of this filter and another.
	 *
	 * @param otherFilter The filter that will be logically-ORed with the other
	 *     filter.
	 * @return A filter resulted from combining this filter and {@code
	 *     otherFilter} in logical OR relation.
	 * @throws NullPointerException If the argument is null.
	 * @see ServiceFilters#anyOf(ServiceFilter...)
	 * @see ServiceFilters#anyOf(Predicate...)
	 */
	default ServiceFilter<S> fallbackTo(ServiceFilter<S> otherFilter) {
		Objects.requireNonNull(otherFilter, "Service filter must not be null");
		// otherFilter runs only for suppliers this filter rejects.
		return supplier -> passes(supplier) || otherFilter.passes(supplier);
	}
	
	/**
	 * Specifies that if this filter is given a nulled service supplier, it will
	 * preemptively throw an error. This behaviour is useful when the producer
	 * expects to work only with meaningful service suppliers.
	 * 
	 * @return Described filter.
	 */
	default ServiceFilter<S> throwOnNulls() {
		// The null check runs first, so this filter never receives a null supplier;
		// throwingOnNulls throws NullPointerException instead of returning false.
		return ServiceFilters.<S>throwingOnNulls().then(this);
	}

	/**
	 * Returns the service filter as a simple filtering predicate, usable with
	 * the method {@link java.util.stream.Stream#filter(Predicate)}.
	 *
	 * @return A predicate of the filter.
	 */
	default Predicate<ServiceSupplier<S>> toFilteringPredicate() {
		// Each stream element is handed to passes as is, so null elements behave as this filter
		// defines.
		return this::passes;
	}
	
}
