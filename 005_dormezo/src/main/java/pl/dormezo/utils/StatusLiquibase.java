/*
 * Runner that captures Liquibase's status report as text and tells whether changes are pending by
 * checking the report for the up-to-date phrase.
 */
package pl.dormezo.utils;

import java.io.StringWriter;

import liquibase.Liquibase;
import liquibase.exception.LiquibaseException;

public class StatusLiquibase extends AbstractLiquibaseRunner {

	/**
	 * The report of the latest run of this instance collects here.
	 */
	StringWriter writer =  new StringWriter();

	@Override
	protected void runOperation(Liquibase liquibase, Parameters parameters) throws LiquibaseException {
		// Clearing the buffer keeps an earlier report from mixing into this one.
		writer.getBuffer().setLength(0);
		liquibase.reportStatus(false, "", writer);
	}

	public boolean somethingChange() {
		return !writer.toString().contains("is up to date");
	}

	public String statusInfo() {
		return writer.toString();
	}
}
