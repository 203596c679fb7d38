package xyz.elvozo.service.binder.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.ServiceBindingError;
import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * Tests of {@link SpiSource} over the probes registered in {@code META-INF/services}.
 */
public class SpiSourceTest {

	/**
	 * The service type registered for the tests.
	 */
	public interface Probe {
	}

	/**
	 * The first registered probe; counts its instances.
	 */
	public static final class First implements Probe {

		static int instances;

		/**
		 * Counts the new instance.
		 */
		public First() {
			instances++;
		}
	}

	/**
	 * The second registered probe.
	 */
	public static final class Second implements Probe {
	}

	/**
	 * The third registered probe, which cannot be instantiated.
	 */
	public static final class Broken implements Probe {

		/**
		 * Always throws.
		 */
		public Broken() {
			throw new IllegalStateException("Broken probe");
		}
	}

	@Test
	void streamsRegisteredTypesInOrderAndInstantiatesOnFirstUseOnly() {
		SpiSource<Probe> source = new SpiSource<>(Probe.class);
		int before = First.instances;

		List<Class<?>> types = source.stream().map(ServiceSupplier::getServiceType).collect(Collectors.toList());
		assertEquals(List.of(First.class, Second.class, Broken.class), types);
		assertEquals(before, First.instances);

		Probe first = source.stream().findFirst().orElseThrow().get();
		assertSame(first, source.stream().findFirst().orElseThrow().get());
		assertEquals(First.class, source.stream().findFirst().orElseThrow().getServiceType());
		assertEquals(before + 1, First.instances);
	}

	@Test
	void failingConstructorEndsInBindingErrorNamingTheClass() {
		ServiceSupplier<Probe> broken = new SpiSource<>(Probe.class).stream().skip(2).findFirst().orElseThrow();

		ServiceBindingError error = assertThrows(ServiceBindingError.class, broken::get);
		assertTrue(error.getMessage().contains(Broken.class.getName()), error.getMessage());
	}

}
