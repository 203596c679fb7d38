package xyz.elvozo.service.binder.example;

import java.util.Comparator;

import xyz.elvozo.service.binder.LazyServiceHolder;
import xyz.elvozo.service.binder.ServiceBindingError;
import xyz.elvozo.service.binder.ServiceHolder;
import xyz.elvozo.service.binder.comparator.ServiceComparators;
import xyz.elvozo.service.binder.filter.ServiceFilters;
import xyz.elvozo.service.binder.source.SpiSource;
import xyz.elvozo.service.binder.strategy.StreamProcessingBindingStrategy;
import xyz.elvozo.service.binder.util.ServiceSelector;
import xyz.elvozo.service.binder.util.ServiceSelectors;

/**
 * The README's example: a program that binds a greeting service to one of the two implementations
 * registered in {@code META-INF/services}. Run it with {@code mvn -B -q test-compile exec:java}.
 */
public final class GreetingExample {

	/**
	 * The service: greets someone, more or less politely.
	 */
	public interface Greeting {

		/**
		 * Greets someone.
		 *
		 * @param name Who is greeted.
		 * @return The greeting.
		 */
		String greet(String name);

		/**
		 * Tells how polite this greeting is.
		 *
		 * @return Higher is more polite.
		 */
		int politeness();
	}

	/**
	 * The first registered implementation.
	 */
	public static final class Casual implements Greeting {

		@Override
		public String greet(String name) {
			return "Hi, " + name + "!";
		}

		@Override
		public int politeness() {
			return 1;
		}
	}

	/**
	 * The second registered implementation.
	 */
	public static final class Formal implements Greeting {

		@Override
		public String greet(String name) {
			return "Good day, " + name + ".";
		}

		@Override
		public int politeness() {
			return 2;
		}
	}

	private GreetingExample() {

	}

	/**
	 * Binds the most polite greeting and prints it, then shows a single-selection failing.
	 *
	 * @param args Not used.
	 */
	public static void main(String[] args) {
		SpiSource<Greeting> source = new SpiSource<>(Greeting.class);

		// Among the greetings with some manners, the most polite one comes first and is taken.
		ServiceSelector<Greeting> mostPolite = ServiceSelectors.<Greeting>selectingFirst()
			.fromFiltered(ServiceFilters.filteringDirectly(greeting -> greeting.politeness() > 0))
			.fromSorted(ServiceComparators.comparingDirectly(Comparator.comparingInt(Greeting::politeness)).reversed());
		ServiceHolder<Greeting> greeting = new LazyServiceHolder<>(source, new StreamProcessingBindingStrategy<>(mostPolite));
		System.out.println(greeting.getService().greet("Ada"));

		// Two implementations are registered, so a single one cannot be chosen.
		ServiceHolder<Greeting> single = new LazyServiceHolder<>(source, new StreamProcessingBindingStrategy<>(ServiceSelectors.selectingSingle()));
		try {
			single.getService();
		} catch (ServiceBindingError error) {
			System.out.println("selectingSingle: " + error);
		}
	}

}
