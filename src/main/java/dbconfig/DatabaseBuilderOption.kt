package dbconfig

import androidx.room.RoomDatabase

/**
 * The open callback every local database of the app is built with. The databases need nothing
 * done on create or open beyond what Room does, so it keeps Room's defaults.
 */
class DatabaseBuilderOption : RoomDatabase.Callback()
