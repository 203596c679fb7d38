package xyz.elvozo.service.binder.comparator;

import java.util.Comparator;
import java.util.Objects;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * An interface for comparing two services by their suppliers. That way, it is
 * possible to compare services of the same type with low computational
 * footprint and without forcing the loading of the service.
 *
 * @see #compare(ServiceSupplier, ServiceSupplier)
 *
 * @param <S> The type of element compared in this comparator.
 */
@NullMarked
@FunctionalInterface
public interface ServiceComparator<S> {
	
	/**
	 * Returns a negative integer, zero, or a positive number as the first
	 * service supplier is considered less than, equal to, or greater than the
	 * second. This method should initialize the service completely only as a
	 * last resort. To achieve this, this method supports both the service
	 * suppliers and services loaded separately.
	 *
	 * @param s1 One of the elements to compare.
	 * @param s2 The other element to compare.
	 * @return A negative integer, zero, or a positive integer as the first argument is considered less than, equal to,
	 * or greater than the second.
	 */
	int compare(@Nullable ServiceSupplier<S> s1, @Nullable ServiceSupplier<S> s2);
	
	
	/**
	 * Normalizes the result to -1, 0 or 1, e.g. a compare result of 42 becomes 1.
	 */
	default int comparisonSign(@Nullable ServiceSupplier<S> s1, @Nullable ServiceSupplier<S> s2) {
		return Integer.signum(compare(s1, s2));
	}
	
	default ServiceComparator<S> reversed() {
		// Swaps the arguments rather than negating the result, so a compare returning
		// Integer.MIN_VALUE still reverses correctly.
		return (s1, s2) -> compare(s2, s1);
	}

	default ServiceComparator<S> thenComparing(ServiceComparator<S> cp) {
		Objects.requireNonNull(cp, "Service comparator must not be null");
		return (s1, s2) -> {
			int thisResult = compare(s1, s2);
			// The second comparator runs only on ties and is never invoked when this one already
			// decides.
			return thisResult == 0 ? cp.compare(s1, s2) : thisResult;
		};
	}
	
	
	/**
	 * Adapter for java.util APIs such as List.sort; nulls reach compare unchanged.
	 */
	default Comparator<ServiceSupplier<S>> toComparator() {
		return this::compare;
	}

}
