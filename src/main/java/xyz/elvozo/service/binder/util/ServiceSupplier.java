package xyz.elvozo.service.binder.util;

import org.jspecify.annotations.NullMarked;

/**
 * A service supplier contained in a service source and an instance of this class is used for service selection.
 * It represents a service implementation which is a subclass of the service type {@code S}.
 * @implNote Implementations of this interface should, but are not required to, cache the supplied service by {@link #get()}, for example in a field.
 * @param <S> The service type
 */
@NullMarked
public interface ServiceSupplier<S> {

    /**
     * Returns an implementation's supplied instance whose type is that of {@code S} or a subclass.
     * <p>
     * The implementation of this method may vary, but it is advisable to return a cached instance
     * (created, for example, when loading this object)
     * to prevent the overhead of repeatedly creating instances of the service.
     * </p>
     * @return The implementation's instance of the service
     */
    S get();

    /**
     * Returns the class of the supplied implementation whose type is that of {@code S} or a subclass.
     * The class of the service supplied by {@link #get()} shall be the same as the one returned by this method.
     * @return The class of the service supplied by {@link #get()}
     * @see #get()
     */
    Class<? extends S> getServiceType();

}
