package pl.dormezo.hyperon.common.security.domain;

/**
 * Only preference key names live here; each value equals its constant's name, and the ON|OFF and
 * Int notes give the expected value format.
 */
public class UserPreference {
	public static final String RHINO_EDITOR_THEME = "RHINO_EDITOR_THEME";

	// Wybrany profil użytkownika dla Domain Studio
	public static final String DOMAIN_PROFILE = "DOMAIN_PROFILE";

	// Ustawienie rozmiarów atrybutów (ON|OFF, Int)
	public static final String DOMAIN_ATTRIBUTE_SIZE = "DOMAIN_ATTRIBUTE_SIZE";

	// Ustawienie rozmiarów atrybutu w rozszerzeniu atrybutu (Int)
	public static final String DOMAIN_ATTRIBUTE_EXTRA_SIZE = "DOMAIN_ATTRIBUTE_EXTRA_SIZE";

	// Ustawienie rozmiarów kolekcji (ON|OFF, Int)
	public static final String DOMAIN_COLLECTION_SIZE = "DOMAIN_COLLECTION_SIZE";

	// Informacja o rodzaju danych (ON|OFF)
	public static final String DOMAIN_TYPE_ATTR = "DOMAIN_TYPE_ATTR";

	// Informacja o rodzaju kolekcji (ON|OFF)
	public static final String DOMAIN_TYPE_COLLECTION = "DOMAIN_TYPE_COLLECTION";

	// Sygnalizowanie typu, extends, diff (ON|OFF)
	public static final String DOMAIN_TYPE = "DOMAIN_TYPE";
}
