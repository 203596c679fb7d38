package xyz.elvozo.service.binder.filter;

import java.util.Objects;
import java.util.function.Predicate;

import org.jspecify.annotations.NullMarked;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * A utility class for static access of filters.
 *
 */
@NullMarked
public final class ServiceFilters {
	
	/**
	 * Stateless singletons shared across all type parameters; none of them reads the service, so
	 * the unchecked casts below cannot break typing.
	 */
	private static final ServiceFilter<?> NON_FILTERING = supplier -> true;

	/**
	 * Tests only the supplier reference and never calls get, so no service is loaded.
	 */
	private static final ServiceFilter<?> REJECTING_NULLS = Objects::nonNull;

	private static final ServiceFilter<?> THROWING_ON_NULLS = supplier -> {
		// Throws NullPointerException rather than rejecting; every non-null supplier passes.
		Objects.requireNonNull(supplier, "Service supplier must not be null");
		return true;
	};


	private ServiceFilters() {

	}
	
	
	/**
	 * Returns a stateless filter that does not reject any service suppliers.
	 *
	 * @param <S> The type of the filtered services.
	 * @return Described filter instance.
	 */
	@SuppressWarnings("unchecked")
	public static <S> ServiceFilter<S> nonFiltering() {
		return (ServiceFilter<S>) NON_FILTERING;
	}

	/**
	 * Returns a stateless filter that only rejects null service suppliers.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @return Described filter instance.
	 */
	@SuppressWarnings("unchecked")
	public static <S> ServiceFilter<S> rejectingNulls() {
		return (ServiceFilter<S>) REJECTING_NULLS;
	}
	
	/**
	 * Returns a filter that preemptively throws an error upon an invocation
	 * with a nulled service supplier. This behaviour is useful when the
	 * producer expects to work only with meaningful service suppliers.
	 * 
	 * @param <S> The type of the filtered service instances.
	 * @return Described filter instance.
	 */
	@SuppressWarnings("unchecked")
	public static <S> ServiceFilter<S> throwingOnNulls() {
		return (ServiceFilter<S>) THROWING_ON_NULLS;
	}

	/**
	 * Returns a service filter that filters service suppliers directly via a given predicate.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @param filteringPredicate A predicate used to filter the value obtained from a service supplier.
	 * @return Described filter instance.
	 */
	public static <S> ServiceFilter<S> filteringDirectly(Predicate<S> filteringPredicate) {
		Objects.requireNonNull(filteringPredicate, "Filtering predicate must not be null");
		// A null supplier is rejected before the predicate; otherwise get is called, which may
		// instantiate the service.
		return supplier -> supplier != null && filteringPredicate.test(supplier.get());
	}


	/**
	 * Combines the given service filters in logical AND relation.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @param serviceFilters The service filters that will be logically-ANDed
	 *     together.
	 * @return A combination of the filters.
	 * @throws NullPointerException If any of the arguments is null.
	 * @see ServiceFilter#then(ServiceFilter)
	 * @see #anyOf(ServiceFilter...)
	 * @see #allOf(Predicate...)
	 */
	@SafeVarargs
	public static <S> ServiceFilter<S> allOf(ServiceFilter<S>... serviceFilters) {
		// No arguments yield nonFiltering, which passes everything, including null suppliers.
		return ServiceFilterSupport.combine(ServiceFilter::then, serviceFilters);
	}
	
	/**
	 * Combines the given direct filtering predicates in logical AND relation.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @param filteringPredicates The filtering predicates that will be logically-ANDed together.
	 * @return A combination of the predicates as a service filter.
	 * @throws NullPointerException If any of the arguments is null.
	 * @see #allOf(ServiceFilter...)
	 * @see #anyOf(Predicate...)
	 */
	@SafeVarargs
	public static <S> ServiceFilter<S> allOf(Predicate<S>... filteringPredicates) {
		// Each predicate is wrapped by filteringDirectly, so every predicate that gets evaluated
		// calls get on the supplier.
		return ServiceFilterSupport.combine(ServiceFilters::filteringDirectly, ServiceFilter::then, filteringPredicates);
	}
	

	/**
	 * Combines the given filters in logical OR relation.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @param serviceFilters The service filters that will be logically-ORed
	 *     together.
	 * @return A combination of the filters.
	 * @throws NullPointerException If any of the arguments is null.
	 * @see ServiceFilter#fallbackTo(ServiceFilter)
	 * @see #allOf(ServiceFilter...)
	 * @see #allOf(Predicate...)
	 */
	@SafeVarargs
	public static <S> ServiceFilter<S> anyOf(ServiceFilter<S>... serviceFilters) {
		// No arguments also yield nonFiltering here, so anyOf() passes everything rather than
		// nothing.
		return ServiceFilterSupport.combine(ServiceFilter::fallbackTo, serviceFilters);
	}
	
	/**
	 * Combines the given direct filtering predicates in logical OR relation.
	 *
	 * @param <S> The type of the filtered service instances.
	 * @param filteringPredicates The filtering predicates that will be logically-ORed together.
	 * @return A combination of the predicates as a service filter.
	 * @throws NullPointerException If any of the arguments is null.
	 * @see #anyOf(ServiceFilter...)
	 * @see #allOf(Predicate...)
	 */
	@SafeVarargs
	public static <S> ServiceFilter<S> anyOf(Predicate<S>... filteringPredicates) {
		// Predicates are tried in array order and evaluation stops at the first that accepts.
		return ServiceFilterSupport.combine(ServiceFilters::filteringDirectly, ServiceFilter::fallbackTo, filteringPredicates);
	}
		
}
