package xyz.elvozo.service.binder.util;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;

import xyz.elvozo.service.binder.comparator.ServiceComparator;
import xyz.elvozo.service.binder.filter.ServiceFilter;

/**
 * A functional interface for the service selection algorithm.
 * <p>
 * This interface allows for specifying an algorithm that selects a service implementation supplier from a stream of such suppliers.
 * A service supplier is a little more versatile than, for instance, a service type (a class) because it provides more information about
 * the service. Furthermore, using a stream of such suppliers allows for efficient selection of services if the stream works with them
 * efficiently.
 * </p>
 * <p>
 * To create an instance that implements a service selection algorithm, provide the algorithm as an implementation of
 * {@link #select(Stream)}. Derived selectors that filter or sort the suppliers first can be created with
 * {@link #fromFiltered(ServiceFilter)} and {@link #fromSorted(ServiceComparator)}.
 * </p>
 * @param <S> The service type
 */
@NullMarked
@FunctionalInterface
public interface ServiceSelector<S> {

    /**
     * An implementation of this "select" function is the base method for easy definition of a service selector algorithm.
     * <p>
     * The return value must be a service supplier being a member of {@code serviceSuppliers}.
     * The argument stream shall not be null and neither shall the return value.
     * The returned optional should not be wrapped by another optional container.
     * </p>
     * @param serviceSuppliers A stream of service suppliers from which the supplier is to be selected
     * @return An optional containing a service supplier selected from the specified stream, or an empty optional if no selection was made
     */
    Optional<ServiceSupplier<S>> select(Stream<ServiceSupplier<S>> serviceSuppliers);

    /**
     * Creates a service selector that, when its algorithm is applied, will use the specified filter to eliminate service suppliers that do not
     * match it. The operation of a produced selector will coincide with that of this selector, assuming that the filter causes only some
     * elements of the given stream to remain.
     * <p>
     * The argument must not be null.
     * </p>
     * @param serviceFilter A service filter allowing only the desired suppliers to pass
     * @return A selector instance that will perform the previously applied selection operation but only on the allowed elements
     */
    default ServiceSelector<S> fromFiltered(ServiceFilter<S> serviceFilter) {
        // Null arguments fail here, when the derived selector is built, rather than on its first
        // selection.
        Objects.requireNonNull(serviceFilter, "Service filter must not be null");
        // The filter is turned into a predicate once, here, and that predicate is reused for every
        // stream this derived selector processes.
        Predicate<ServiceSupplier<S>> filteringPredicate = serviceFilter.toFilteringPredicate();
        return suppliers -> {
            Objects.requireNonNull(suppliers, "Supplier stream must no be null");
            // Filtering is lazy, so the underlying select sees only passing suppliers. When
            // derivations are chained, the last one applied runs first on the stream:
            // a.fromFiltered(f).fromSorted(c) sorts, then filters.
            return select(suppliers.filter(filteringPredicate));
        };
    }

    /**
     * Creates a service selector that, when its algorithm is applied, will use the specified comparator to determine the order of the service
     * suppliers to be processed. The operation of a produced selector will coincide with that of this selector, assuming that there is always
     * only one element from the resulting stream selected.
     * <p>
     * The argument must not be null.
     * </p>
     * @param serviceComparator A service comparator determining the order of the service suppliers
     * @return A selector instance that will perform the previously applied selection operation but on the sorted elements
     */
    default ServiceSelector<S> fromSorted(ServiceComparator<S> serviceComparator) {
        Objects.requireNonNull(serviceComparator, "Service comparator must not be null");
        Comparator<ServiceSupplier<S>> comparator = serviceComparator.toComparator();
        return suppliers -> {
            Objects.requireNonNull(suppliers, "Supplier stream must no be null");
            // sorted() must consume the entire stream before passing anything on, so even a
            // first-element selector compares every supplier. For ordered streams the sort is
            // stable, so suppliers that compare equal keep their source order.
            return select(suppliers.sorted(comparator));
        };
    }

}
