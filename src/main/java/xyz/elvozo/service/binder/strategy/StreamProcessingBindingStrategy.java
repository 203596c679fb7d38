package xyz.elvozo.service.binder.strategy;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.elvozo.service.binder.source.ServiceSource;
import xyz.elvozo.service.binder.util.ServiceSelector;
import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * A binding strategy based on the application of a {@link ServiceSelector} and, if needed, a service filter and a service comparator provided
 * by the selector.
 * <p>
 * This implementation is relatively simple and is the basic strategy implementation.
 * If not enough information about the binding policy is specified, a default service (an instance of this service) may be provided.
 * </p>
 * @param <S> The service type
 */
@NullMarked
public final class StreamProcessingBindingStrategy<S> implements BindingStrategy<S> {

    private static final Logger LOGGER = LoggerFactory.getLogger(StreamProcessingBindingStrategy.class);

    private final ServiceSelector<S> serviceSelector;
    /**
     * Null means no fallback: selectService then returns whatever the selector gave, possibly
     * empty. When set, the same instance is returned for every failed selection.
     */
    private final @Nullable S defaultService;

    /**
     * Creates an instance of this strategy that will use the given service selector and fall back to the given default service
     * when no service could be selected.
     * @param serviceSelector An instance of {@link ServiceSelector}
     * @param defaultService The service to be used when the selection yields nothing, or null for no default
     */
    public StreamProcessingBindingStrategy(ServiceSelector<S> serviceSelector, @Nullable S defaultService) {
        this.serviceSelector = Objects.requireNonNull(serviceSelector, "Service selector must not be null");
        this.defaultService = defaultService;
    }

    /**
     * Created an instance of this strategy that will receive a service selector as a sole argument. This may have repercussions regarding
     * the method of selecting the service.
     * @param serviceSelector An instance of {@link ServiceSelector}
     */
    public StreamProcessingBindingStrategy(ServiceSelector<S> serviceSelector) {
        this(serviceSelector, null);
    }

    @Override
    public Optional<S> selectService(ServiceSource<S> serviceSource) {
        Objects.requireNonNull(serviceSource, "Service source must not be null");
        Stream<ServiceSupplier<S>> suppliers = serviceSource.stream();
        // Only the chosen supplier has get() called; the others are never asked for a service. If
        // get() returns null, map turns the result into an empty optional, which also triggers the
        // default below.
        Optional<S> result = serviceSelector.select(suppliers).map(ServiceSupplier::get);
        // A default is returned only when selection yielded nothing; a selected service always
        // takes precedence.
        if (result.isEmpty() && defaultService != null) {
            LOGGER.info("Could not find a suitable implementation of the service. The default will be used: {}", defaultService.getClass().getName());
            return Optional.of(defaultService);
        }
        return result;
    }

}
