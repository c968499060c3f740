package it.obvanor.commons.crystal.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CrystalReportQueryBuilder
{
	private Query query;
	private Map<String, String> params = new HashMap<String, String>();
	
	private CrystalReportQueryBuilder(Query query)
	{
		this.query = query;
	}

	public static CrystalReportQueryBuilder getInstance(final Query query)
	{
		// each caller gets its own builder, so its parameters are not shared
		return new CrystalReportQueryBuilder(query);
	}
	
	public CrystalReportQueryBuilder setParam(final String paramName, final String paramValue) throws IllegalArgumentException
	{
		if (query.getQueryString().indexOf(paramName) == -1)
			throw new IllegalArgumentException(paramName + " parameter not found.");
		
		params.put(paramName, paramValue);
				
		return this;
	}
	
	public String buildQueryString()
	{
		String queryString = query.getQueryString();
		
		// placeholders are written as ":paramName"; a value's quotes are doubled, as in a literal
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			queryString = queryString.replace(":" + entry.getKey(), StringUtils.replace(entry.getValue(), "'", "''"));
		}
		
		return queryString;
	}
}
