// Stand-in for ActiveAndroid's Select (com.activeandroid.query), which no Maven repository serves:
// new Select().from(Model class)... reads rows as Model objects.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
