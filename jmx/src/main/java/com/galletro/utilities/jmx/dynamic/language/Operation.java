/*
 * Adds typed, described parameters to an operation, returning Operation so calls chain.
 */
package com.galletro.utilities.jmx.dynamic.language;

public interface Operation extends Resource
{
	Operation parameter(String name, Class<?> type, String description);
}
