/*
 * Hibernate SQL Server 2012 dialect whose create-sequence statement always starts the sequence at
 * 1.
 */
package pl.dormezo.hyperon.common.sqldialect;

import org.hibernate.dialect.SQLServer2012Dialect;

/**
 * Hibernate specific for generating create sequence query
 *
 */
public class SQLServer2012DialectFixed extends SQLServer2012Dialect {

    @Override
    public String getCreateSequenceString(String sequenceName) {
        // For mpp_sequence this yields "create sequence mpp_sequence start with 1".
        return "create sequence " + sequenceName + " start with 1";
    }
}
