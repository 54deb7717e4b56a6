/*
 * Spring Data repository for configuration parameters that adds a sorted listing to the inherited
 * CRUD operations.
 */
package pl.dormezo.mpp.dao;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import pl.dormezo.mpp.domain.ConfigParam;

/**
 * Configuration parameters, ordered by area and code.
 */
public interface ConfigParamDao extends JpaRepository<ConfigParam, Integer> {

    /**
     * Sorting by area first keeps each area's codes together.
     */
    @Query("select c from ConfigParam c order by c.area, c.paramCode")
    List<ConfigParam> findAllOrdered();
}
