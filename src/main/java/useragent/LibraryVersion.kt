package useragent

// A library version component that the user-agent publisher gathers.
class LibraryVersion
