package xyz.elvozo.service.binder.util;

import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that stores static implementations of the basic and commonly used service selectors.
 * <p>
 * {@link #selectingFirst()} returns a service selector that simply selects the first service supplier in a stream,
 * and selecting the first one in the non-conflicting case is {@link #selectingSingle()}.
 * The former selector will successfully select any service supplier when it exists and will only fail when the inputted stream is empty.
 * The latter selector expects that the stream processed by it will only ever contain one service supplier,
 * otherwise it will fail its selection because it would be ambiguous.
 * </p>
 */
@NullMarked
public final class ServiceSelectors {

    /**
     * One shared instance each: neither selector keeps state or uses anything specific to S, so
     * the unchecked casts in selectingFirst and selectingSingle return the same object for every
     * service type.
     */
    private static final ServiceSelector<?> FIRST_SERVICE_SELECTOR = new FirstServiceSelector<>();
    private static final ServiceSelector<?> SINGLE_SERVICE_SELECTOR = new SingleServiceSelector<>();

    private ServiceSelectors() {}

    /**
     * Returns a selector that will simply select the first service supplier found in the given stream or will select no service supplier if
     * the specified stream is empty.
     * <p>
     * The implementation may vary depending on the type of service produced by the selector, but the operation of the selector shall remain
     * the same.
     * </p>
     * @param <S> The service type of the produced selector
     * @return A service selector that will select the first service supplier according to the argument stream or no service supplier if the
     *         stream is empty
     */
    public static <S> ServiceSelector<S> selectingFirst() {
        return (ServiceSelector<S>) FIRST_SERVICE_SELECTOR;
    }

    /**
     * Returns a selector that will verify the number of service suppliers in the given stream.
     * If the stream does not contain only one service supplier, no service supplier will be selected.
     * <p>
     * The implementation may vary depending on the type of service produced by the selector, but the operation of the selector shall remain
     * the same.
     * </p>
     * @param <S> The service type of the produced selector
     * @return A service selector that selects the service supplier only if there is exactly one in the stream
     */
    public static <S> ServiceSelector<S> selectingSingle() {
        return (ServiceSelector<S>) SINGLE_SERVICE_SELECTOR;
    }

    private static final class FirstServiceSelector<S> implements ServiceSelector<S> {

        @Override
        public Optional<ServiceSupplier<S>> select(Stream<ServiceSupplier<S>> serviceSuppliers) {
            Objects.requireNonNull(serviceSuppliers, "Service supplier stream must not be null");
            // Takes the first supplier in encounter order and leaves the rest unread; an empty
            // stream gives an empty optional, and a null first element makes findFirst throw
            // NullPointerException.
            return serviceSuppliers.findFirst();
        }

    }

    private static final class SingleServiceSelector<S> implements ServiceSelector<S> {

        private static final Logger LOGGER = LoggerFactory.getLogger(SingleServiceSelector.class);

        @Override
        public Optional<ServiceSupplier<S>> select(Stream<ServiceSupplier<S>> serviceSuppliers) {
            Objects.requireNonNull(serviceSuppliers, "Service supplier stream must not be null");
            // When the iteration is complete, that is the case when there is no second iteration,
            // the chosen service supplier will either end up being in the first iteration,
            // or if the stream was empty, none will be selected.
            Iterator<ServiceSupplier<S>> iterator = serviceSuppliers.iterator();
            // Null means nothing seen yet, which is why null elements are rejected below:
            // otherwise a null first element would look like an empty stream.
            ServiceSupplier<S> selected = null;
            while (iterator.hasNext()) {
                // A second element is detected by hasNext alone; it is never taken, and only the
                // first candidate is named in the warning.
                if (selected != null) {
                    LOGGER.warn("The service cannot be selected because more than one implementation was found. One of the candidates for selection was {}", selected.getServiceType().getName());
                    return Optional.empty();
                }
                selected = iterator.next();
                Objects.requireNonNull(selected, "Service supplier must not be null");
            }
            // Empty for an empty stream, otherwise the one supplier found.
            return Optional.ofNullable(selected);
        }

    }

}
