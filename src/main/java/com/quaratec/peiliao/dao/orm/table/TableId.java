package com.quaratec.peiliao.dao.orm.table;

/**
 * The id column of a mapped table.
 */
public class TableId extends Property{

}
