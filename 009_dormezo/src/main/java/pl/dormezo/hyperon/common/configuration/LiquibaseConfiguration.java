/*
 * Builds the Liquibase migration bean, but only when spring.liquibase.url is set. It picks a
 * changelog by the SQL dialect parsed from that URL and copies the Spring Boot Liquibase
 * properties onto it. It uses a SpringLiquibase subclass that replaces Liquibase's Postgres
 * database object with one reporting no mixed-case table names. Other databases pass through
 * unchanged.
 */
package pl.dormezo.hyperon.common.configuration;

import java.sql.Connection;

import javax.sql.DataSource;

import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.core.PostgresDatabase;
import liquibase.exception.DatabaseException;
import liquibase.integration.spring.SpringLiquibase;
import liquibase.resource.ResourceAccessor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;

@Configuration
@ConditionalOnProperty(name = "spring.liquibase.url")
@EnableConfigurationProperties(LiquibaseProperties.class)
public class LiquibaseConfiguration {

	private final LiquibaseProperties properties;

	@Bean
	public SpringLiquibase liquibase(@ConcreteDataSource DataSource dataSource) {

		SpringLiquibase springLiquibase = new HyperonSpringLiquibase();
		springLiquibase.setDataSource(dataSource);

		// The dialect string becomes a folder name, e.g. a dialect "x" gives
		// classpath:liquibase/changelog/x/changelog.xml.
		String databaseDialect = DialectParser.getDatabaseDialect(this.properties.getUrl());
		springLiquibase.setChangeLog("classpath:liquibase/changelog/" + databaseDialect + "/changelog.xml");

		springLiquibase.setClearCheckSums(properties.isClearChecksums());
		springLiquibase.setContexts(properties.getContexts());
		springLiquibase.setDefaultSchema(properties.getDefaultSchema());
		springLiquibase.setLiquibaseSchema(properties.getLiquibaseSchema());
		springLiquibase.setLiquibaseTablespace(properties.getLiquibaseTablespace());
		springLiquibase.setDatabaseChangeLogTable(properties.getDatabaseChangeLogTable());
		springLiquibase.setDatabaseChangeLogLockTable(properties.getDatabaseChangeLogLockTable());
		springLiquibase.setDropFirst(properties.isDropFirst());
		// When spring.liquibase.enabled is false the bean still exists but runs no migrations.
		springLiquibase.setShouldRun(properties.isEnabled());
		springLiquibase.setLabels(properties.getLabels());
		springLiquibase.setChangeLogParameters(properties.getParameters());
		springLiquibase.setRollbackFile(properties.getRollbackFile());
		springLiquibase.setTestRollbackOnUpdate(properties.isTestRollbackOnUpdate());
		springLiquibase.setTag(properties.getTag());

		return springLiquibase;
	}

	public LiquibaseConfiguration(LiquibaseProperties properties) {
		this.properties = properties;
	}

	/**
	 * Hooks database creation so that Postgres connections get the customized database type.
	 */
	static class HyperonSpringLiquibase extends SpringLiquibase {

		@Override
		protected Database createDatabase(Connection c, ResourceAccessor resourceAccessor) throws DatabaseException {
			Database database = super.createDatabase(c, resourceAccessor);
			// The existing connection is reused by the new object rather than being reopened.
			if (database instanceof PostgresDatabase) {
				return new HyperonPostgresDatabase(database.getConnection());
			} else {
				return database;
			}

		}

	}

	static class HyperonPostgresDatabase extends PostgresDatabase {
		public HyperonPostgresDatabase(DatabaseConnection databaseConnection) {
			setConnection(databaseConnection);
		}

		/**
		 * Always reports no mixed case, whatever the table name.
		 */
		@Override
		protected boolean hasMixedCase(String tableName) {
			return false;
		}
	}


}
