package components

// Makes a component from what the container gives.
interface ComponentProvider {
  fun provideComponent(container: Container): Any?
}
