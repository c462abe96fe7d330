package camera

// Holds the camera's resolution-selector settings, which handleRequest replies with.
open class ResolutionSelectorHolder(open val settings: Any?)
