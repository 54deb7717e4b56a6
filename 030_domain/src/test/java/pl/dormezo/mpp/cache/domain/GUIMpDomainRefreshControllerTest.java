/*
 * Builds a domain through the mpp services as user u and publishes it. It then wires the
 * engine-side cache by hand over the same DataSource and checks that the refresh controller
 * reports a change only until the matching synchronize call. An unpublished element in u's session
 * trips the controller until its session state is synchronized. Publishing trips it again through
 * head, and the engine cache shows the new element only after doWatch.
 */
package pl.dormezo.mpp.cache.domain;

import static pl.dormezo.mpp.MppTestData.saveProfile;
import static pl.dormezo.mpp.MppTestData.type;

import static org.assertj.core.api.Assertions.assertThat;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.cache.UserRegionVersionCache;
import pl.dormezo.hyperon.runtime.cache.UserRegionVersionProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.domain.EngineAttributeValueProvider;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheManager;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheProvider;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.util.ProfilingConnectionInterceptor;
import pl.dormezo.mpp.MppTestConfig;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The GUI refresh controller over the engine's domain cache: a domain change made through the mpp
 * core is told apart in the user's session and in head, and the engine's cache wired with the
 * controller sees it after its watch.
 */
@SpringJUnitConfig(MppTestConfig.class)
class GUIMpDomainRefreshControllerTest {

    @Autowired DataSource dataSource;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;
    @Autowired DomainProfileService profiles;
    @Autowired DomainTypeService types;
    @Autowired DomainElementService elements;

    String u = "g" + Long.toString(System.nanoTime(), 36);
    /**
     * The profile code is P plus u in upper case, e.g. u gabc gives PGABC; type codes also append
     * u, so runs do not collide in the shared database.
     */
    String profile = ("P" + u).toUpperCase();

    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void aDomainChangeInSessionAndHeadIsSeenAndRefreshed() {
        // Set before any service call, so every change below is made as u.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(u, "x"));
        saveProfile(profiles, profile);
        DomainTypeDto rootType = type("ROOT" + u);
        rootType.setRootType(true);
        DomainTypeDto root = types.saveHeader(rootType, profile);
        types.saveHeader(type("PRODUCT" + u), profile);
        // A collection named products on the root type holds PRODUCT elements; its id is what
        // elements are created under, and its code forms paths such as products[GOLD].
        DomainTypeCollectionDto collection = new DomainTypeCollectionDto();
        collection.setTypeId(root.getId());
        collection.setCode("products");
        collection.setName("products");
        collection.setTypeCode("PRODUCT" + u);
        int products = types.save(collection).getId();
        elements.create(element("GOLD", products), profile);
        // Publishing puts GOLD into head, where the engine cache reads it below.
        facade.publishWorkSession(sessions.getWorkSessionId());

        // These engine objects are made here, not taken from the context. Both DAOs share one
        // interceptor and DataSource, one resolver serves the provider and the manager, and the
        // manager is given this controller.
        ProfilingConnectionInterceptor interceptor = new ProfilingConnectionInterceptor();
        DomainCacheJdbcDao dao = new DomainCacheJdbcDao(dataSource, interceptor);
        VersionJdbcDao versionDao = new VersionJdbcDao(dataSource, interceptor);
        GUIMpDomainRefreshController controller = new GUIMpDomainRefreshController(dao,
                new UserRegionVersionProvider(versionDao, new UserRegionVersionCache()), GUIMpDomainRefreshController.DEFAULT_COALESCING_ENABLED);
        EffectiveVersionResolver resolver = new EffectiveVersionResolver(versionDao);
        MpDomainCacheManager cache = new MpDomainCacheManager(new MpDomainCacheProvider(dao, resolver,
                new EngineAttributeValueProvider(new HyperonEngine(new PreparedParamCache()))), resolver, controller);

        // Records the current session and head state, so nothing counts as changed right after.
        controller.synchronizeStateCheckers(profile, u);
        assertThat(controller.wasSomethingChange(profile, u)).isFalse();
        assertThat(cache.getByPath(profile, "products[GOLD]")).isNotNull();

        // SILVER exists only in u's session, so the controller reports a change until the session
        // state is synchronized; head is untouched.
        DomainElementBasicDto silver = elements.create(element("SILVER", products), profile);
        assertThat(controller.wasSomethingChange(profile, u)).isTrue();
        controller.synchronizeSessionStateCheckers(profile, u);
        assertThat(controller.wasSomethingChange(profile, u)).isFalse();

        // Publishing changes head, which the session-only synchronization did not cover, so a
        // change shows again.
        facade.publishWorkSession(sessions.getWorkSessionId());
        assertThat(controller.wasSomethingChange(profile, u)).isTrue();
        // The cache still holds what it read before, so SILVER's path is missing until doWatch
        // refreshes it.
        assertThat(cache.getByPath(profile, silver.getPath())).isNull();
        cache.doWatch();
        assertThat(cache.getByPath(profile, silver.getPath())).isNotNull();
        // A full synchronization clears the change that publishing raised.
        controller.synchronizeStateCheckers(profile, u);
        assertThat(controller.wasSomethingChange(profile, u)).isFalse();
    }

    /**
     * Builds an element whose name equals its code, under the collection with the given id.
     */
    private static DomainElementBasicDto element(String code, int collectionId) {
        DomainElementBasicDto element = new DomainElementBasicDto();
        element.setCode(code);
        element.setName(code);
        element.setCollectionId(collectionId);
        return element;
    }
}
