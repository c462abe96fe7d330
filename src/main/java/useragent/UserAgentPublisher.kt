package useragent

// The registrar is nullable only because the caller's lazily set local is typed that way.
class UserAgentPublisher(val versions: Set<LibraryVersion>, val registrar: VersionRegistrar?)
