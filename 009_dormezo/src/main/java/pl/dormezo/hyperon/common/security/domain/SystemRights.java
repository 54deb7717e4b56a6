package pl.dormezo.hyperon.common.security.domain;

/**
 * Plain enum with no fields, so a right is identified only by its name or ordinal; renaming or
 * reordering constants affects anything that stores either.
 */
public enum SystemRights {
        MPP_ACCESS,              // dostep do aplikacji MPP
    	SYSTEM_CONFIG_ACCESS,    // dostęp do konfiguracji systemu z aplikacji MPP
    	SYSTEM_CONFIG_EXPORT,    // pobieranie konfiguracji systemu (eksport) - tylko do ZIP
    	PAR_R,                   // READ PARTY - czytanie parametrów
    	PAR_W,                   // WRITE PARTY - tworzenie, modyfikacja i usuwanie parametrów
    	/**
    	 * PAR_R_CAT_ and PAR_W_CAT_ end in an underscore and, per the note on the next constant,
    	 * get a category id added, so they serve as prefixes rather than complete rights.
    	 */
    	PAR_R_CAT_,              // READ PARTY - konkretna kategoria parametrów
    	PAR_W_CAT_,              // WRITE PARTY - -- DODAJ ID KATEGORII -- konkretna kategoria parametrów
    	PAR_R_ALL,               // READ PARTY - wszystkie kategorie parametrów
    	PAR_W_ALL,               // WRITE PARTY - wszystkie kategorie parametrów
    	INTEGR_ACCESS,           // dostęp do importów, eksportów i operacji na rejestrach w modułach MPP + Internet
    	PROD_R_ALL,              // dostęp do odczytu danych produktowych (OTUI)
    	PROD_W_ALL,              // dostęp do edycji danych produktowych (OTUI)
    	DISCOUNT_R,		         // dostęp do czytania zniżek regionalnychs
    	DISCOUNT_W,		         // dostęp do zapisywania zniżek regionalnychs
    	ICONREPO_R,		         // dostęp do czytania repozytorium ikonek
    	ICONREPO_W,		         // dostęp do zapisywania repozytorium ikonek
    	CONF_PARAMS_R,           // dostęp do czytania parametrów konfiguracji systemowej (w aplikacji MPP)
    	CONF_PARAMS_W,           // dostęp do zmiany parametrów konfiguracji systemowej (w aplikacji MPP)
    	EMERG_REGION_VERSION_ROLLBACK, // dostęp do awaryjnego cofnięcia wersji regionu na produkcji
    	DOMAIN_CONVERSION_FROM_1_3_ALLWAYS_ON, // dostęp do awaryjnego wymuszenia konwersji folderów z 1.3 na standard 1.4+ (na produkcji)
    	SYSCONFIG_USERS_R,		 // dostęp do czytania uzytkowników w sysconfig
    	SYSCONFIG_USERS_W,		 // dostęp do zapisu uzytkowników w sysconfig
    	SYSCONFIG_ROLES_R,		 // dostęp do czytania ról w sysconfig
    	SYSCONFIG_ROLES_W,		 // dostęp do zapisu ról w sysconfig
    	SUPERPACK_IMPORT,        // dostęp do importu i zarządzania paczkami superpack
    	HYPERON_STUDIO_MODIFICATION, // Możliwość modyfikacji snapshota w studio
		JWT_ACCESS, // to dostępu do tworzenia tokenów JWT
    	CONTEXT_W_REMOVAL, // To removal of a context and its configuration, even if in use
		DOMAIN_DEF_W_REMOVAL, // To removal of a domain definition, even if in use
		DOMAIN_CONF_W_REMOVAL // To removal of a domain configuration, even if in use
	;
}
