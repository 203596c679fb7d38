/*
 * Folds an array of filters, or of values mapped to filters, left to right into one composed
 * filter with a given binary combiner; the first overload maps with the identity function. With
 * combiner f, filters A, B and C become f(f(A, B), C).
 */
package xyz.elvozo.service.binder.filter;

import java.util.Objects;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import org.jspecify.annotations.NullMarked;

/**
 * An utility class for the implementation of {@link ServiceFilter}.
 *
 */
@NullMarked
final class ServiceFilterSupport {

	private ServiceFilterSupport() {

	}
	
	
	@SafeVarargs
	static <S> ServiceFilter<S> combine(
		BinaryOperator<ServiceFilter<S>> combiner, ServiceFilter<S>... serviceFilters
	) {
		return combine(Function.identity(), combiner, serviceFilters);
	}
	
	@SafeVarargs
	static <S, F> ServiceFilter<S> combine(
		Function<F, ServiceFilter<S>> mapper,
		BinaryOperator<ServiceFilter<S>> combiner,
		F... filters
	) {
		Objects.requireNonNull(mapper, "Mapper must not be null");
		Objects.requireNonNull(combiner, "Combiner must not be null");
		Objects.requireNonNull(filters, "Filter array must not be null");

		// Null means no element has been seen yet, so the first mapped filter is taken as it is
		// instead of being combined.
		ServiceFilter<S> combination = null;
		for (F filter : filters) {
			Objects.requireNonNull(filter, "Filter must not be null");
			ServiceFilter<S> serviceFilter = mapper.apply(filter);
			if (combination == null) {
				combination = serviceFilter;
			} else {
				combination = combiner.apply(combination, serviceFilter);
			}
		}

		// An empty array results in a filter that passes everything
		return combination != null ? combination : ServiceFilters.nonFiltering();
	}
	
}
