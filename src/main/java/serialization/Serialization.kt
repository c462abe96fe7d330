package serialization

// A stored key (type URL, proto bytes, output prefix type, id requirement), each kept as the caller gave it.
class Serialization(val typeUrl: Any?, val value: Any?, val prefix: Any?, val idRequirement: Any?)
