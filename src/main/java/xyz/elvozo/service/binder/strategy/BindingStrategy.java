package xyz.elvozo.service.binder.strategy;

import java.util.Optional;

import org.jspecify.annotations.NullMarked;

import xyz.elvozo.service.binder.source.ServiceSource;

/**
 * A binding strategy determines how to select a service implementation (from a group of service implementations). It may also have a means of
 * logging information about the application regarding services.
 * @param <S> The service type
 */
@NullMarked
public interface BindingStrategy<S> {

    /**
     * Selects a service from a group of services available from the specified service source.
     * <p>
     * The returned optional may be empty if the strategy does not have enough information about how to select the service.
     * </p>
     * @apiNote A binding strategy may also log informative details about its behaviour.
     * @param serviceSource A service source from which the service is to be selected
     * @return A service selected from the service source (possibly empty if it could not be selected)
     */
    Optional<S> selectService(ServiceSource<S> serviceSource);

}
