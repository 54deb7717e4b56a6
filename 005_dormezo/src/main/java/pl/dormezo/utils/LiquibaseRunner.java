/*
 * Runner whose operation is a Liquibase update with an empty context string, which applies pending
 * change sets.
 */
package pl.dormezo.utils;

import liquibase.Liquibase;
import liquibase.exception.LiquibaseException;

public class LiquibaseRunner extends AbstractLiquibaseRunner {

    @Override
    protected void runOperation(Liquibase liquibase, Parameters parameters) throws LiquibaseException {
        liquibase.update("");
    }
}
