package xyz.elvozo.service.binder.comparator;

import java.util.Comparator;
import java.util.Objects;

import org.jspecify.annotations.NullMarked;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * A utility class for static access of comparators.
 *
 */
@NullMarked
public final class ServiceComparators {
	
	/**
	 * One shared instance serves every type parameter because it never touches its arguments; the
	 * unchecked cast below relies on this.
	 */
	private static final ServiceComparator<?> NOP_COMPARATOR = (s1, s2) -> 0;


	private ServiceComparators() {

	}

	
	/**
	 * Returns a stateless comparator that always returns {@code 0}.
	 * 
	 * @param <S> The type of the service to compare.
	 * @return Described comparator instance.
	 */
	@SuppressWarnings("unchecked")
	public static <S> ServiceComparator<S> nopComparator() {
		return (ServiceComparator<S>) NOP_COMPARATOR;
	}

	/**
	 * Returns a service comparator that compares service suppliers directly via
	 * a given comparator. The service suppliers must both return not-null
	 * values. Otherwise, a {@link NullPointerException} will be thrown.
	 *
	 * @param <S> The type of the service to compare.
	 * @param comparator The comparator used to compare the elements of the
	 *     service suppliers.
	 * @return Described comparator instance.
	 */
	public static <S> ServiceComparator<S> comparingDirectly(Comparator<S> comparator) {
		Objects.requireNonNull(comparator, "Comparator must not be null");
		return (s1, s2) -> {
			Objects.requireNonNull(s1, "Service supplier must not be null");
			Objects.requireNonNull(s2, "Service supplier must not be null");
			// Both get calls may instantiate the services, so this comparator forces loading; it
			// belongs last in a thenComparing chain.
			return comparator.compare(s1.get(), s2.get());
		};
	}

}
