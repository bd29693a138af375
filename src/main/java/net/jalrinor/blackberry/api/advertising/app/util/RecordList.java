/*
 * A final, memberless Vector subclass that gives record lists their own type.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import java.util.Vector;

public final class RecordList extends Vector
{
}
